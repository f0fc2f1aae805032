#!/usr/bin/env bash
# Android build step that Maven runs before compiling (see pom.xml): Debian's aapt packages the app's
# resources with those of every unpacked AAR, writes R for the app and each library package, puts the
# AARs' classes on the class path (target/classes) and tells Robolectric where the packaged resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath --relative-to=. "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res_args=(-S src/main/res)
packages=()
for file in $T/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  if [ -d "$aar/res" ]; then
    # aapt2-style ids in values.xml are rewritten to the form aapt reads
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# the Play billing service's interface (com.android.vending.billing) from the older anjlab AAR
unzip -p $T/aidl/library-1.0.44.aar classes.jar > $T/aidl/classes.jar
unzip -qo $T/aidl/classes.jar 'com/android/vending/*' -d $T/classes
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -A src/main/assets -I $FRAMEWORK --extra-packages "$extra" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=org.jalbenia.baglamatuner
PROPS
