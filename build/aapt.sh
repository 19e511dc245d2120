#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go on the class
# path (test-scope ones on the test class path only), their resources are compiled with the app's
# by Debian's aapt into R.java and a resource apk, which Robolectric finds through test_config.
set -euo pipefail
cd "$(dirname "$0")/../target"
res=() packages=()
for aar in aar/*/*.aar; do
  dir=${aar%.aar}
  out=classes; [[ $aar == aar/test/* ]] && out=test-classes
  mkdir -p "$dir" "$out"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
main=$(cd ../src/main && pwd)
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F "$PWD/app.apk"
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$PWD/app.apk
android_merged_assets=$main/assets
android_custom_package=com.melnovio.accelerator
END
