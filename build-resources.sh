#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path (target/classes, test AARs in target/test-classes) and has Debian's
# aapt make R for the app and the libraries, and the resource APK Robolectric reads.
# Usage: build-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
t=$PWD/target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res=() packages=()
for scope in main test; do
  dest=$t/classes; [ "$scope" = test ] && dest=$t/test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar/x/$(basename "$aar" .aar)
    mkdir -p "$x/classes"
    (cd "$x" && jar xf "$aar")
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$j" ] && (cd "$x/classes" && jar xf "$j")
    done
    rm -rf "$x/classes/META-INF"
    cp -r "$x/classes/." "$dest/"
    if [ "$scope" = main ]; then
      [ -n "$(find "$x/res" -type f 2>/dev/null | head -1)" ] && res+=(-S "$x/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
