#!/bin/bash
# Run by the build in target/: puts the AARs' classes on the class path, compiles their resources
# with the app's (and the tests' assets) into R classes and app.apk, and tells Robolectric where
# the app is.
set -e
base=$(cd .. && pwd)
mkdir -p classes test-classes/com/android/tools r
S=; P=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
# Debian's aapt (API 29) takes no <id> tag and knows no android:lStar.
find aar -path '*/res/values*' -name '*.xml' | xargs sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/android:lStar/lStar/g'
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $S -A "$base/src/test/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk --extra-packages "${P#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" "$PWD/app.apk" \
  > test-classes/com/android/tools/test_config.properties
