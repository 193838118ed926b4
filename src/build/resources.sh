#!/usr/bin/env bash
# Run by pom.xml before compiling: unpacks each AAR that Maven copied to target/aar, puts its
# classes into target/classes, runs aapt once over the app's and the AARs' resources for every R
# class and the resource package, and tells Robolectric where they are.
set -e
T=target
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""
PKGS=com.dalriro
for a in $T/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --auto-add-overlay --extra-packages "$PKGS" -A src/main/assets -I "$FRAMEWORK_RES" -F $T/resources.ap_
P=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$P/$T/resources.ap_
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_assets=$P/src/main/assets
android_custom_package=norvovex.freesongs
PROPERTIES
