#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: classes into target/classes, resources for aapt;
# then aapt makes R (the app's, com.ts.kit's and each AAR's) and the resource table.
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r; mkdir -p target/aar target/classes target/generated-sources/r
S=(); P=(com.ts.kit)
for f in target/aars/*.aar; do
  a=$(basename "$f" .aar); d="target/aar/$a"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -q -o "../aar/$a/classes.jar")
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
pk=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -A src/main/assets -F target/resources.ap_ --extra-packages "$pk"
