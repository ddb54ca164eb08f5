#!/usr/bin/env bash
# Android part of the Maven build (called by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes), makes R for the app, its libraries and the AARs with Debian's aapt,
# packs the resources into target/resources.ap_ and tells Robolectric where they are.
set -euo pipefail
target=$1
framework=$2
app=$(pwd)
cd "$target"
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r test-classes/com/android/tools

res_args=()
packages=com.obrora.modbase:com.obrora.commonbase:com.obrora.flutterbase
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  unzip -qq -o "$f" -d "aar/$name"
  [ -f "aar/$name/classes.jar" ] && unzip -qq -o "aar/$name/classes.jar" -d classes -x 'META-INF/*'
  for j in "aar/$name"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d classes -x 'META-INF/*'
  done
  if [ -d "aar/$name/res" ] && [ -n "$(ls -A "aar/$name/res")" ]; then
    # aapt v1 reads no <id name="x"/> in values (aapt2's form)
    grep -rl '<id ' "aar/$name/res" --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
    res_args+=(-S "aar/$name/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

assets=()
[ -d "$app/src/main/assets" ] && assets=(-A "$app/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$app/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$app/src/main/res" "${res_args[@]}" "${assets[@]}" --extra-packages "$packages" \
  -J generated-sources/r -F resources.ap_

cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.obrora.wmavp
PROPS
