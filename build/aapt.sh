#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aar-files: their classes go to the class path
# (androidx.test's to the tests' one), then aapt makes R.java for the app and for each AAR
# package, and the resource apk that Robolectric reads.
# Usage: bash build/aapt.sh <target dir>
set -e
target=$(cd "$1" && pwd)
res=()
pkgs=()
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  mkdir -p "$aar"
  (cd "$aar" && jar xf "$file")
  case "$aar" in
    */monitor-*|*/espresso-*) classes="$target/test-classes" ;;
    *) classes="$target/classes" ;;
  esac
  [ -f "$aar/classes.jar" ] && (cd "$classes" && jar xf "$aar/classes.jar" && rm -rf META-INF)
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/app.ap_"
