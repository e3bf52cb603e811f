#!/usr/bin/env bash
# Unpacks the AARs (classes onto target/classes, resources fixed up for aapt v1), then runs aapt:
# R.java for the app and every AAR package, and target/resources.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target; mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=(); PKGS=()
for f in $T/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d=$T/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' || true
      [ -f "$j" ] && unzip -q -o "$j" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || [ -s "$d/R.txt" ]; then
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    PKGS+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^com.galvilio.skipJoy$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r ${EXTRA:+--extra-packages "$EXTRA"} -F $T/resources.ap_
