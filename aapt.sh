#!/bin/bash
# Run by the pom: unpacks the AAR dependencies that Maven copied to target/aar, puts their classes
# in target/classes, makes R and the resource apk with Debian's aapt, and tells Robolectric where
# they are.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    # aapt 1 does not know the short <id name="x"/> form
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --custom-package com.sytarex --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.sytarex\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" > $T/classes/com/android/tools/test_config.properties
