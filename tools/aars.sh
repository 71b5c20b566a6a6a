#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX AARs that Maven copied to
# target/aar-main and target/aar-test, puts their classes on the class paths, and runs Debian's
# aapt once over the app's resources and every AAR's, making R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
stamp=$t/aars.stamp
if [ -f $stamp ] && [ -z "$(find pom.xml tools src/main/res src/main/AndroidManifest.xml -newer $stamp)" ]; then exit 0; fi
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for f in $t/aar-$kind/*.aar; do
    [ $kind = test ] && [ -f "$t/aar-main/$(basename "$f")" ] && continue
    d=$t/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    [ $kind = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither <id name=".."/> nor android:lStar (framework-res here is API 29).
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
touch $stamp
