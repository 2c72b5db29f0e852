#!/usr/bin/env bash
# Maven puts no AAR on a class path and makes no R. Run by the pom before compiling: it unpacks the AARs
# listed in aars.txt (the app's Android libraries, resolved once by hand), puts their classes in
# target/classes, links the app's resources with theirs through Debian's aapt (Android 10), makes R for the
# app and each library package, and tells Robolectric where the manifest and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/r"
mkdir -p "$t/aars" "$t/classes" "$t/r" "$t/test-classes/com/android/tools"
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done < aars.txt
  echo '</dependencies></project>'
} > "$t/aars/pom.xml"
mvn -q -f "$t/aars/pom.xml" dependency:copy-dependencies -DoutputDirectory="$t/aars"
for f in "$t"/aars/*.aar; do rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done

res=() packages=()
for d in "$t"/aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  if [ -d "$d/res" ]; then
    # aapt 10 does not know android:lStar (API 31), which androidx.core declares in a styleable,
    # nor the short form <id name=…/>.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e '/"android:lStar"/d' -e 's/<id name=/<item type="id" name=/' {} +
    res+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -m -J "$t/r" -F "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.allergenbuddy
EOF
