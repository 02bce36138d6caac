#!/bin/bash
# Unzips the AARs (classes into target/classes or target/test-classes), then makes R for every R package and the
# resource apk that Robolectric loads. Called by the pom's antrun step: aapt.sh TARGET_DIR FRAMEWORK_RES R_PACKAGES
set -e
T=$1; FW=$2; PKGS=$3
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=""
for kind in aars test-aars; do
  [ -d "$T/$kind" ] || continue
  dest=$T/classes; [ $kind = test-aars ] && dest=$T/test-classes
  for a in "$T/$kind"/*.aar; do
    d=$T/$kind-x/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -qo "$a" -d "$d"
      [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]+" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
    if [ $kind = aars ] && [ -d "$d/res" ]; then
      RES="$RES -S $d/res"
      if [ -s "$d/R.txt" ]; then
        PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
      fi
    fi
  done
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES --auto-add-overlay \
  -I "$FW" --extra-packages "$PKGS" -F "$T/resources.ap_"
