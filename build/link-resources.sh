#!/usr/bin/env bash
# Opens the AARs that Maven copied to target/aar (their classes into target/classes, their res/ compiled by aapt2)
# and links them with the app's src/main/res into target/resources.ap_ and the R classes in target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar-res $t/generated-sources/r
packages=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out=$t/aar-open/$name
  if [[ ! -d $out || $aar -nt $out ]]; then
    rm -rf "$out" && mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    [[ -f $out/classes.jar ]] && unzip -qo "$out/classes.jar" -d $t/classes
    for jar in "$out"/libs/*.jar; do [[ -f $jar ]] && unzip -qo "$jar" -d $t/classes; done
    rm -f $t/aar-res/$name.zip
    if [[ -d $out/res ]] && [[ -n $(ls -A "$out/res") ]]; then
      # Debian's aapt2 predates <macro>: put each macro's value in place of its @macro/ references
      if grep -rqs '<macro ' "$out/res"/values*; then python3 build/expand-macros.py "$out/res"; fi
      aapt2 compile --dir "$out/res" -o $t/aar-res/$name.zip
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  # androidx.viewpager's R.java is a first-commit source file
  [[ -n $pkg && $pkg != androidx.viewpager && -s $out/R.txt ]] && packages+=("$pkg")
done
overlays=()
for z in $t/aar-res/*.zip; do overlays+=(-R "$z"); done
rm -rf $t/app-res && mkdir -p $t/app-res
aapt2 compile --dir src/main/res -o $t/app-res/app.zip
extra=$(printf '%s:' "${packages[@]}")moco.drm.reader:com.zalvivio.bookreader:com.dorbetec.tarakan.sdk
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt2 link -I $t/link/android-all-link.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  -A src/main/assets --java $t/generated-sources/r --extra-packages "$extra" "${overlays[@]}" -R $t/app-res/app.zip -o $t/resources.ap_
