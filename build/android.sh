#!/bin/bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths and
# compiles the app's resources with the AARs' through Debian's aapt, which writes R.java and the
# resource apk that Robolectric reads (named in test_config.properties).
set -euo pipefail
target=$1
res=()
unpack() { # unpack <aar folder> <classes folder>
  for aar in "$1"/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  done
}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack "$target/aars/main" "$target/classes"
res_main=("${res[@]}")
unpack "$target/aars/test" "$target/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_main[@]}" \
  --extra-packages androidx.appcompat.resources:androidx.appcompat:androidx.core \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.elnedor.learnaboutbirdshindi
PROPS
