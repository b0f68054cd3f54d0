#!/usr/bin/env bash
# Called by Maven before compiling: unpacks the Android libraries that the pom copied to
# target/libs (AARs and jars) into target/classes, and Robolectric's own AARs into target/test-classes;
# links the app's resources with theirs by Debian's aapt into R sources and target/movie.ap_; and
# tells Robolectric where those resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
unpack() { # unpack FILE INTO
    case "$1" in
        *.jar) unzip -qqo "$1" -d "$2" ;;
        *.aar)
            local d="$t/aar/$(basename "$1" .aar)"
            unzip -qo "$1" -d "$d"
            for jar in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
            done
            [ "$2" = "$t/classes" ] || return 0
            [ -d "$d/res" ] && res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)") ;;
    esac
}
for f in "$t"/libs/*; do unpack "$f" "$t/classes"; done
for f in "$t"/test-libs/*; do unpack "$f" "$t/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/movie.ap_"
# aapt writes a Manifest.java for the declared permissions; the app has its own.
find "$t/generated-sources/r" -name Manifest.java -delete
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$PWD/$t/movie.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.miderex.movie
CONFIG
