#!/usr/bin/env bash
# Unpacks each AAR (Maven puts none on a class path): its classes.jar and libs/*.jar into
# target/classes, its res/ for aapt. Then makes R for the app and every library with Debian's aapt,
# and the resource package (resources.ap_) that Robolectric reads.
# Arguments: folder of the copied AARs, framework-res.apk, target folder.
set -euo pipefail
aarfiles=$1 framework=$2 target=$3
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"
for aar in "$aarfiles"/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
    fi
done
args=() packages=()
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    "${assets[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
