#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR named in target/aars.txt
# (classes into target/classes, res and manifest into target/aar/NAME), then links the app's
# resources with Debian's aapt into target/app.ap_, compiles the R classes into target/classes
# (kotlinc mistakes R sources in the libraries' packages for those packages' classes), and
# writes the file through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=()
pkgs=(com.galriza.commonview com.teltator.imageserver)
for aar in $(tr ':' '\n' < "$T/aars.txt"); do
  [[ $aar == *.aar ]] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/AndroidManifest.xml" ]; then
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
    done
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.galriza.doya$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$extra"
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galriza.doya
PROPS
