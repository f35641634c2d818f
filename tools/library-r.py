#!/usr/bin/env python3
"""Writes one small R class per library package: the symbols of that AAR's own R.txt, valued from
the final R.txt that aapt wrote for the app. Usage: library-r.py <final R.txt> <out dir> <aar dir>..."""
import os
import sys


def read(path):
    table = {}
    with open(path) as f:
        for line in f:
            kind, cls, name, value = line.rstrip("\n").split(" ", 3)
            table[(cls, name)] = (kind, value)
    return table


def main():
    final = read(sys.argv[1])
    out = sys.argv[2]
    packages = {}
    for aar in sys.argv[3:]:
        rtxt, pkg = os.path.join(aar, "R.txt"), os.path.join(aar, "package")
        if not (os.path.exists(rtxt) and os.path.exists(pkg)):
            continue
        name = open(pkg).read().strip()
        if name:
            packages.setdefault(name, set()).update(read(rtxt))
    for name, keys in sorted(packages.items()):
        classes = {}
        for cls, sym in keys:
            if (cls, sym) in final:
                classes.setdefault(cls, []).append((sym,) + final[(cls, sym)])
        folder = os.path.join(out, *name.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % name)
            for cls in sorted(classes):
                f.write("  public static final class %s {\n" % cls)
                for sym, kind, value in sorted(classes[cls]):
                    java_type = "int[]" if kind == "int[]" else "int"
                    f.write("    public static %s %s = %s;\n" % (java_type, sym, value))
                f.write("  }\n")
            f.write("}\n")


if __name__ == "__main__":
    main()
