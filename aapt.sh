#!/usr/bin/env bash
# Unpacks the library AARs onto the class path and links every resource with aapt into R.java and
# resources.ap_, then tells Robolectric where the manifest and the resource apk are.
# Arguments: the project folder, the build folder.
set -euo pipefail
base=$1
out=$2
rm -rf "$out/unpacked" "$out/generated-sources/aapt"
mkdir -p "$out/unpacked" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/aapt" "$out/aapt" "$out/tmp"

resdirs=()
packages=()
unpack() { # $1 folder of AARs, $2 where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$out/unpacked/$(basename "$aar" .aar)"
        unzip -qqo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$2"
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qqo "$jar" -d "$2"
        done
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
            resdirs+=(-S "$dir/res")
        fi
        if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${resdirs[@]}" \
    -A "$base/src/main/assets" \
    -J "$out/generated-sources/aapt" \
    --extra-packages "$extra" \
    -F "$out/aapt/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath "$base/src/main/AndroidManifest.xml")
android_resource_apk=$(realpath "$out/aapt/resources.ap_")
EOF
