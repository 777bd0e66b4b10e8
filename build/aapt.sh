#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars/{main,test}, puts their classes on the class
# path, and runs aapt over the app's and the AARs' resources to make the R classes and the resource
# apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for a in $T/aars/$scope/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && (cd $dest && jar xf "$OLDPWD/$j"); done
    rm -rf $dest/META-INF
    # aapt v1 does not know <id name="x"/> in values files
    if [ -d "$d/res" ]; then find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +; fi
  done
done
args=(-S src/main/res); pk=com.dayu.ppy
for d in $T/aar/*; do
  case "$d" in */robolectric*|*/androidx.test*|*/espresso*) continue;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -d "$d/res" ] && pk="$pk:$p"
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  --extra-packages "$pk" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.aldatia.ppy
P
