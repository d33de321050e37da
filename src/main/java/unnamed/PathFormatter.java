package unnamed;

public final class PathFormatter {

  /** Builds a path such as {@code $.name[0]}: types 1 and 2 add an index, types 3 to 5 add a name. */
  public static String format(int depth, int[] types, String[] names, int[] indices) {
    StringBuilder builder = new StringBuilder();
    builder.append('$');
    int index = 0;
    // Only the first depth entries are read. Other type codes add nothing. For example, types
    // {3,1}, names {"a",null} and indices {0,2} give $.a[2].
    while (index < depth) {
      int type = types[index];
      if (type == 3 || type == 4 || type == 5) {
        builder.append('.');
        String name = names[index];
        if (name != null) builder.append(name);
      } else if (type == 1 || type == 2) {
        builder.append('[');
        builder.append(indices[index]);
        builder.append(']');
      }
      ++index;
    }
    return builder.toString();
  }
}
