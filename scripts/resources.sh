#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aars,
# their classes into target/classes and their res for aapt; then aapt makes R for the app's packages
# and the AARs' packages, the resource apk, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=(com.draralio.sdk.ui com.draralio.sdk.player com.draralio.sdk.ylad com.draralio.sdk.adlib com.ixvoro.eshop
    com.m7.imkfsdk)
# unzip says 11 where a jar holds nothing but META-INF
unpack() { unzip -qqo "$1" -d "$t/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
for a in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then
        unzip -qo "$a" -d "$d"
        if [ -f "$d/classes.jar" ]; then unpack "$d/classes.jar"; fi
        for j in "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unpack "$j"; fi
        done
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
# com.draralio.sdk.baidu.R is kept in src/main/java with its own numbers
rm -f "$t/generated-sources/r/com/draralio/sdk/baidu/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ixvoro.apps
PROPS
