"""Expands aapt2 <macro> resources in an AAR's res/ folder for an aapt2 that does not know them."""
import html, os, re, sys

res = sys.argv[1]
macro = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>\n?', re.S)
macros = {}
for folder in os.listdir(res):
    if folder.startswith('values'):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            text = open(path, encoding='utf-8').read()
            macros.update((m.group(1), html.unescape(m.group(2)).strip()) for m in macro.finditer(text))
            open(path, 'w', encoding='utf-8').write(macro.sub('\n', text))
ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
def expand(value):
    while ref.search(value):
        value = ref.sub(lambda m: macros[m.group(1)], value)
    return value
for folder, _, names in os.walk(res):
    for name in names:
        if name.endswith('.xml'):
            path = os.path.join(folder, name)
            text = open(path, encoding='utf-8').read()
            if '@macro/' in text:
                open(path, 'w', encoding='utf-8').write(expand(text))
