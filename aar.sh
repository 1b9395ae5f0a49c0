#!/usr/bin/env bash
# Run by Maven in generate-sources, after maven-dependency-plugin listed the AARs in
# target/aar-main.txt and target/aar-test.txt. Maven puts no AAR on a class path, so this unpacks
# their classes into target/classes (test-only ones into target/test-classes), makes R for the app
# and for every library with Debian's aapt, and tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
main=$(tr ':' '\n' < "$t/aar-main.txt")
res=(-S src/main/res)
seen=""
packages=""
i=0
for aar in $(tr ':' '\n' < "$t/aar-test.txt"); do
    i=$((i + 1))
    d=$t/aar/$i
    unzip -q -o "$aar" -d "$d"
    if grep -qxF "$aar" <<< "$main"; then out=$t/classes; else out=$t/test-classes; fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        sum=$(cd "$d/res" && find . -type f | sort | xargs sha1sum | sha1sum | cut -c1-40)
        if ! grep -q "$sum" <<< "$seen"; then
            seen="$seen $sum"
            res+=(-S "$d/res")
        fi
    fi
    if [ -s "$d/R.txt" ]; then
        package=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dordeza.pagomovil
EOF
