#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR that Maven copied to target/aars,
# puts its classes on the class path (target/classes), makes R for the app and every library
# package with Debian's aapt, and writes the resource APK and the test_config.properties that
# Robolectric reads.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
pk=''; res=''
for a in $(cd $T/aars && find . -name '*.aar' | sort); do
  d=$T/aar/$(echo "${a#./}" | tr / _)
  mkdir -p "$d"; unzip -qo "$T/aars/$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  p=$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pk=$pk:$p
  # androidx.core's res clashes with support-compat's (same attrs): its R comes from the others
  if [ -d "$d/res" ] && [ "$p" != androidx.core ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
  -S src/main/res $res -A src/main/assets --extra-packages "${pk#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
B=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.jalririx.appvegan\n' \
  "$B/src/main/AndroidManifest.xml" "$B/$T/resources.ap_" "$B/src/main/assets" \
  > $T/test-classes/com/android/tools/test_config.properties
