#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar/{main,test}, puts their classes on the class path, and runs Debian's aapt over the
# app's res and the AARs' res. aapt writes the R classes of the app's module packages and of the
# AARs, and the resource package that Robolectric reads (its config goes to test-classes).
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
aar="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
# the app's module packages whose R the sources import (com.mobile.stringmodule keeps its given R)
packages="com.dranonix.tv.easylive:com.mobile.commonlibrary:com.mobile.devicemodule:com.mobile.homemodule"
packages="$packages:com.mobile.launchmodule:com.mobile.pellarel:com.mobile.playbackmodule"
packages="$packages:com.mobile.realplaymodule:com.mobile.usermodule:com.mobile.garsavia:com.dranonix.cbprestart"

# unzip one AAR into its own folder and its jars into the given class folder
unpack() {
    local file=$1 classes=$2 dir
    dir="$aar/x/$(basename "$file" .aar)"
    [ -d "$dir" ] && return 0
    mkdir -p "$dir" "$classes"
    unzip -q -o "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # ARouter's ClassUtils reads dex files; stubs/ gives the JVM one
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' \
            'com/alibaba/android/arouter/utils/ClassUtils.class'
    done
    # aapt 1 reads neither <id name=".."/> nor a format on android: attributes in styleables
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    fi
}

res=(-S "$base/src/main/res")
for file in "$aar"/main/*.aar; do
    unpack "$file" "$target/classes"
    dir="$aar/x/$(basename "$file" .aar)"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages:$package"
done
for file in "$aar"/test/*.aar; do
    [ -f "$aar/main/$(basename "$file")" ] || unpack "$file" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r" "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
    -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dranonix.tv.easyliveplus
EOF
