#!/usr/bin/env bash
# Links the app's resources with each AAR's (libs/target/aar, class path order) through Debian's aapt:
# R.java for the app, a small R class for each library package (tools/library-r.py), the resource
# package and the test_config.properties that Robolectric reads.
# Usage: link.sh <project root> <app target dir> <libs target dir>
set -euo pipefail
root=$1; target=$2; libs=$3
out="$target/android"; gen="$target/generated-sources/r"
rm -rf "$out" "$gen"; mkdir -p "$out/res" "$out/assets" "$gen"
args=()
for dir in "$libs"/aar/*/; do
  [ -d "$dir/res" ] || continue
  name=$(basename "$dir")
  cp -r "$dir/res" "$out/res/$name"
  args+=(-S "$out/res/$name")
done
# Debian's aapt (v1) reads none of some newer syntax inside the AARs: rewrite it before linking.
find "$out/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
find "$out/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
# The app's assets: src/main/assets, with the web libraries unpacked from their WebJars (app/pom.xml).
assets="$out/assets"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$assets/"
find "$target/webjars" -name '*.min.js' -o -name '*.min.css' | xargs -r cp -t "$assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" -A "$assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"
python3 "$root/tools/library-r.py" "$out/R.txt" "$gen" "$libs"/aar/*/
# The bug-reporting SDK's copied classes read their resources (kept in src/main/res) through the
# SDK's own R classes: the app's R under those package names.
for pkg in com.instabug.bug com.instabug.chat com.instabug.survey; do
  mkdir -p "$gen/${pkg//.//}"
  sed "s/^package .*;/package $pkg;/" "$gen/com/ixnolor/android/application/R.java" > "$gen/${pkg//.//}/R.java"
done
python3 "$root/tools/view-bindings.py" "$root/src/main/res" "$gen" com.ixnolor.android.application
mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.ixnolor.android.application
PROPS
