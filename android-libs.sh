#!/usr/bin/env bash
# Run by Maven at generate-sources. Plain Maven can't resolve the androidx AARs' POMs nor put an
# AAR on a classpath, so this fetches a fixed list of them without their dependencies, unpacks
# their classes into target/classes, makes R and the resource APK with Debian's aapt from the
# project's and the AARs' res/, and tells Robolectric where those are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
C=1.7.6
L=2.6.1
LIBS="androidx.compose.animation:animation-android:$C:aar androidx.compose.animation:animation-core-android:$C:aar
androidx.compose.foundation:foundation-android:$C:aar androidx.compose.foundation:foundation-layout-android:$C:aar
androidx.compose.material:material-android:$C:aar androidx.compose.material:material-ripple-android:$C:aar
androidx.compose.runtime:runtime-android:$C:aar androidx.compose.runtime:runtime-saveable-android:$C:aar
androidx.compose.ui:ui-android:$C:aar androidx.compose.ui:ui-geometry-android:$C:aar
androidx.compose.ui:ui-graphics-android:$C:aar androidx.compose.ui:ui-text-android:$C:aar
androidx.compose.ui:ui-unit-android:$C:aar androidx.compose.ui:ui-util-android:$C:aar
androidx.activity:activity:1.8.1:aar androidx.arch.core:core-runtime:2.2.0:aar androidx.core:core:1.13.1:aar
androidx.customview:customview-poolingcontainer:1.0.0:aar androidx.emoji2:emoji2:1.3.0:aar
androidx.fragment:fragment:1.8.5:aar androidx.graphics:graphics-path:1.0.1:aar
androidx.lifecycle:lifecycle-livedata-core:$L:aar androidx.lifecycle:lifecycle-runtime-android:2.8.3:aar
androidx.lifecycle:lifecycle-runtime-compose-android:2.8.3:aar androidx.lifecycle:lifecycle-viewmodel:$L:aar
androidx.lifecycle:lifecycle-viewmodel-savedstate:$L:aar androidx.savedstate:savedstate:1.2.1:aar
androidx.test:monitor:1.8.0:aar androidx.annotation:annotation-jvm:1.8.1 androidx.arch.core:core-common:2.2.0
androidx.collection:collection-jvm:1.4.4 androidx.lifecycle:lifecycle-common-jvm:2.8.3
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.7.3 org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.7.3"

rm -rf "$T/libs" "$T/aar" "$T/gen"
mkdir -p "$T/deps" "$T/aar" "$T/gen" "$T/classes/com/android/tools"
{
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>d</groupId><artifactId>d</artifactId><version>1</version><dependencies>'
    for lib in $LIBS; do
        IFS=: read -r g a v t <<< "$lib"
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type>"
        echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done
    echo '</dependencies></project>'
} > "$T/deps/pom.xml"
mvn -q -B -f "$T/deps/pom.xml" dependency:copy-dependencies -DoutputDirectory="$T/libs"

res=() packages=()
for f in "$T"/libs/*; do
    if [[ $f == *.jar ]]; then unzip -qo "$f" -d "$T/classes"; continue; fi
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    unzip -qo "$d/classes.jar" -d "$T/classes"
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    [ -d "$d/res" ] && res+=(-S "$d/res")
done
# Debian's aapt knows neither <id name=...> nor android:lStar (newer than its framework).
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.apk" -J "$T/gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=app.gifter.android\n' \
    "$T/resources.apk" "$PWD/src/main/AndroidManifest.xml" > "$T/classes/com/android/tools/test_config.properties"
