#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unpacks the AARs that maven-dependency-plugin
# copied into target/aar, puts their classes on the compile and test class paths, and has
# Debian's aapt make R for the app and the libraries plus the resources apk that Robolectric loads.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

res=(-S src/main/res)
pkgs=()
for kind in main test; do
    [ -d "$t/aar/$kind" ] || continue
    while IFS= read -r aar; do
        dir="$t/aar/x/$(echo "${aar#$t/aar/$kind/}" | tr / _)"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
        classes=$t/classes
        [ "$kind" = test ] && classes=$t/test-classes
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$classes" && jar xf "$OLDPWD/$jar")
        done
        rm -rf "$classes/META-INF"
        if [ "$kind" = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done < <(find "$t/aar/$kind" -name '*.aar' | sort)
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.apk"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.example.mouad.myapplication
EOF
