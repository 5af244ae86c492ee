#!/usr/bin/env bash
# Android resources and AARs for a Maven build without Android SDK or Gradle; run by exec-maven-plugin
# in generate-sources after maven-dependency-plugin copied every AAR into <build>/aar-files.
# Usage: aapt-resources.sh <basedir> <build dir> <java.home> [extra:packages]
set -euo pipefail
base=$1 build=$2 jhome=$3 extra=${4:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
jar=$jhome/bin/jar; [ -x "$jar" ] || jar=jar
extract() { # <zip> <into dir>: unzip where installed (fast), else the JDK's jar
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$jar" xf "$1"); fi
}
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  if [ "$(id -u)" -eq 0 ] && command -v apt-get >/dev/null; then bash "$base/tools/install-android-tools.sh"
  else echo "aapt-resources.sh: run: sudo bash tools/install-android-tools.sh (aapt, android-framework-res)" >&2; exit 1; fi
fi
aars=$build/aars classes=$build/classes gen=$build/generated-sources/aapt work=$build/aapt
mkdir -p "$aars" "$classes" "$gen" "$work/r"
libres=() pkgs=() count=0
if [ -n "$extra" ]; then pkgs+=("$extra"); fi
shopt -s nullglob
for f in "$build"/aar-files/*.aar; do
  count=$((count + 1)) name=$(basename "$f" .aar)
  d=$aars/$name
  # 1. unpack the AAR into its own folder (aapt needs one res/ per library)
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d" && mkdir -p "$d" && extract "$f" "$d"
    # AARs are made for aapt2, which takes <id name="x"/>; aapt v1 wants <item type="id" name="x"/>
    if [ -d "$d/res" ]; then find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      # aapt v1 wants forward references to ids in layouts declared with @+id
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +; fi
    touch "$d/.unpacked"
  fi
  # 2. its classes.jar and libs/*.jar into target/classes: Maven puts no AAR on a class path
  stamp=$classes/META-INF/aar-classes/$name
  if [ ! -f "$stamp" ] || [ "$d/.unpacked" -nt "$stamp" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then extract "$j" "$classes"; fi; done
    mkdir -p "${stamp%/*}" && touch "$stamp"
  fi
  if [ -d "$d/res" ]; then libres+=(-S "$d/res"); fi
  # 3. a library whose R.txt lists anything reads its own R (androidx.appcompat.R ...) at run time
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
done
rm -f "$classes/META-INF/MANIFEST.MF"
# 4. attributes newer than framework-res.apk (API 29) that AARs use, at their real ids
aapt package -f -x -M "$base/tools/framework-ext/AndroidManifest.xml" \
  -S "$base/tools/framework-ext/res" -F "$work/framework-ext.apk"
# 5. compile: app res first (first -S wins), then every library res; R.java for all packages
pkgs=$(IFS=:; echo "${pkgs[*]}")
args=(package -f -m --auto-add-overlay --non-constant-id -M "$manifest" -S "$base/src/main/res" "${libres[@]}"
  -I "$fw" -I "$work/framework-ext.apk" -J "$work/r" -F "$build/resources.ap_")
if [ -n "$pkgs" ]; then args+=(--extra-packages "$pkgs"); fi
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
echo "aapt ${args[*]}" >"$work/aapt.cmd"
noise='ResTable_typeSpec entry count inconsistent|is beyond type entryCount' # from the 2nd -I
if ! aapt "${args[@]}" >"$work/aapt.log" 2>&1; then grep -Ev "$noise" "$work/aapt.log" >&2; exit 1; fi
grep -Ev "$noise" "$work/aapt.log" || true
# copy R.java only when changed, so that an unchanged build compiles nothing
(cd "$work/r" && find . -name R.java) | while read -r r; do
  cmp -s "$work/r/$r" "$gen/$r" || { mkdir -p "$(dirname "$gen/$r")" && cp "$work/r/$r" "$gen/$r"; }
done
# 6. Robolectric (binary resources mode) finds manifest and resources through this class-path file
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
mkdir -p "$build/test-classes/com/android/tools"
cat >"$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS
echo "aapt-resources.sh: $count AARs; R.java for $pkg${pkgs:+:$pkgs}"
