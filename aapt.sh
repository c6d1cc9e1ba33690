#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, then links the app's resources with theirs
# through Debian's aapt into target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aars/unpacked"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

resources=()
packages=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    classes=$target/classes
    if [[ $aar == */test/* ]]; then
        [[ -e $target/aars/main/$name.aar ]] && continue
        classes=$target/test-classes
    fi
    dir=$target/aars/unpacked/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -e $jar ]] && unzip -qo "$jar" -d "$classes"
    done
    if [[ $classes == "$target/classes" && -d $dir/res ]]; then
        # aapt1 does not know aapt2's short form of an id.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
        resources+=(-S "$dir/res")
        if [[ -s $dir/R.txt ]]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
done

extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${resources[@]}" \
    -J "$target/generated-sources/aapt" --custom-package "${packages[0]}" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivovex.transliterator
EOF
