#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied, puts their classes on the class path
# (target/classes for main ones, target/test-classes for test ones) and runs aapt over the
# app's resources and theirs, giving R classes and the resource apk Robolectric reads.
set -euo pipefail
out=${1:-target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar/unpacked" "$out/classes" "$out/test-classes" "$out/generated-sources/r" src/main/assets
res=() pkgs=()
for scope in main test; do
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for f in "$out/aar/$scope"/*.aar "$out/aar/$scope"/*.apklib; do
    [ -e "$f" ] || continue
    name=$(basename "${f%.*}"); d=$out/aar/unpacked/$name
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest"
      done
    fi
    if [ "$scope" = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/app-res.apk"
