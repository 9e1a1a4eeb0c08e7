#!/bin/bash
# Compiles src/main/res with the unpacked libraries' res into target/resources.ap_ and writes R.java
# for the app and for each library package.
set -e
cd "$(dirname "$0")/.."
out=target
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aars/*.aar; do
  lib="${aar%.aar}"
  [ -d "$lib" ] || unzip -qo "$aar" -d "$lib"
  [ -d "$lib/res" ] && res+=(-S "$lib/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -f "$lib/classes.jar" ] && unzip -qo "$lib/classes.jar" -x 'META-INF/*' -d "$out/classes"
done
mkdir -p "$out/generated-sources/r"
aapt package -f --auto-add-overlay -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
