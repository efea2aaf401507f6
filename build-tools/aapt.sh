#!/bin/bash
# Runs Debian's aapt (v1) over the app's res and the res folders of all unpacked AARs.
# $1 = Maven target directory. Produces:
#   target/generated-sources/r/**/R.java  (app package + every AAR package via --extra-packages)
#   target/resources.ap_                  (binary resources + compiled manifest)
#   target/test-classes/com/android/tools/test_config.properties (for Robolectric)
set -euo pipefail
T="$(cd "$1" && pwd)"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
AAPT="${AAPT:-aapt}"
FW="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
OUT_R="$T/generated-sources/r"
# unpack each copied AAR (target/aar-files/<groupId>.<artifactId>.aar) into target/aar/<groupId>.<artifactId>/ (test-only ones: target/test-aar/)
for kind in aar test-aar; do
  rm -rf "$T/$kind"; mkdir -p "$T/$kind"
  for f in "$T/$kind-files"/*.aar; do
    [ -e "$f" ] || continue
    n="$(basename "$f" .aar)"
    unzip -qo "$f" -d "$T/$kind/$n"
  done
done
rm -rf "$OUT_R"; mkdir -p "$OUT_R"
args=(package -f -m --auto-add-overlay
      -M "$MANIFEST" -I "$FW" -J "$OUT_R" -F "$T/resources.ap_"
      -S "$BASE/src/main/res")
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
pkgs=()
for d in "$T"/aar/*/; do
  d="${d%/}"
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then args+=(-S "$d/res"); fi
done
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)"); fi
echo "aapt ${args[*]}" > "$T/aapt-command.txt"
"$AAPT" "${args[@]}"
# the committed Manifest.java already holds what aapt writes from the manifest's <permission>
rm -f "$OUT_R/com/jalnotor/baseball/android/Manifest.java"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.jalnotor.baseball.android
PROPS
