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
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*.kotlin_module' -d "$target/classes"
    # Two AARs may name their Kotlin module file alike (RxBinding 3 and 4): each keeps its own,
    # under the AAR's name, or the top-level functions of the one overwritten are not found.
    [ -f "$jar" ] && unzip -qo -j "$jar" 'META-INF/*.kotlin_module' -d "$dir/kotlin" 2>/dev/null || true
  done
  for module in "$dir"/kotlin/*.kotlin_module; do
    [ -f "$module" ] && cp "$module" "$target/classes/META-INF/$(basename "$dir")-$(basename "$module")"
  done
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 > "$dir/package"
done
touch "$stamp"
