#!/bin/sh
# Makes R.java for the app's package and for every other package whose R the code uses, packages
# the resources into target/resources.ap_ and writes the test_config.properties by which
# Robolectric finds them. Usage: aapt.sh ROOT TARGET [RESDIR]
set -e
root=$1; target=$2
res="-S ${3:-$root/src/main/res}"
pkgs=$(tr '\n' ':' < "$root/build/r-packages.txt")
for d in "$root"/libs/target/aars/*; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs$p:"
done
assets=""; [ -d "$root/src/main/assets" ] && assets="-A $root/src/main/assets"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  $res $assets -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "${pkgs%:}"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.miui.carlink
PROPS
