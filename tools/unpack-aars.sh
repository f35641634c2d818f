#!/usr/bin/env bash
# Unpacks each AAR listed in $1/aars.txt (class path order): classes.jar and libs/*.jar into
# $1/classes, res/ into $1/aar/<n>-<name>/res with its R.txt and package name, for tools/link.sh.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar"
stamp="$target/aar/.done"
[ -f "$stamp" ] && [ "$stamp" -nt "$target/aars.txt" ] && exit 0
rm -rf "$target/aar"; mkdir -p "$target/aar"
n=0
tr ':' '\n' < "$target/aars.txt" | while read -r aar; do
  [ -n "$aar" ] || continue
  n=$((n + 1))
  dir="$target/aar/$(printf %03d $n)-$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*.kotlin_module' -d "$target/classes"
    # Kotlin module files are kept under a name of their own: two AARs (RxBinding 3 and 4) ship
    # one of the same name, and the compiler finds top-level functions only through them.
    for module in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
      unzip -p "$jar" "$module" > "$target/classes/META-INF/$n-$(basename "$module")"
    done
  done
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 > "$dir/package"
done
touch "$stamp"
