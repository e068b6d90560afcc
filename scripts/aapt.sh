#!/usr/bin/env bash
# Build step (generate-sources): mirrors the sources that sources.txt names; unpacks the AARs that Maven copied to target/aar. Their classes go to
# target/classes (test-only AARs to target/test-classes); their resources are rewritten for Debian's aapt 1;
# then one aapt call merges the app's and every library's resources and writes R for each package.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t=$top/target
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$top/src/main/AndroidManifest.xml" | head -1)
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=(); pkgs=()
for aar in "$t"/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n
  unzip -q -o "$aar" -d "$d"
  dest=$t/classes
  case $n in monitor-*) dest=$t/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
  [ "$dest" = "$t/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt 1 can't read what newer AAPT2-era resources use: rewrite the copies.
  find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
    s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#<id name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
    s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
    s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g;
    s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g;' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.checkout:company.tap.gosellapi:com.peldalio.sdk.android
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
# The sources that sources.txt names, mirrored (as links) into the compilers' source root.
rm -rf "$t/app-src"; mkdir -p "$t/app-src"
grep -v '^\s*\(#\|$\)' "$top/sources.txt" | while read -r path; do
  mkdir -p "$t/app-src/$(dirname "$path")"
  cp -rs "$top/src/main/java/$path" "$t/app-src/$path"
done
# Robolectric reads the binary resources and the manifest from here.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=$app_pkg
PROPS
