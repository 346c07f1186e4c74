#!/usr/bin/env bash
# Run by maven-antrun at generate-sources:  build-res.sh <basedir> <build dir>
# maven-dependency-plugin has copied the AARs to <build dir>/aars/main (compile/runtime) and aars/test.
# 1. unzip each AAR; its classes.jar (+ libs/*.jar) go into target/classes or target/test-classes,
#    where javac and surefire see them
# 2. aapt (v1, Debian) links app + library res against framework-res.apk (API 29): R.java for the
#    app and every library package that has resources, plus the resource apk Robolectric loads
# 3. writes com/android/tools/test_config.properties (Robolectric's build-system API)
set -euo pipefail
BASE=$1; T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "build-res.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=(-S "$BASE/src/main/res")   # app first: the first -S wins
pkgs=()
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}; rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"

# Robolectric 4.18.1 reads exactly these three keys (DefaultManifestFactory)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.AllaFen.Social_tok
PROPS
echo "build-res.sh: R.java for com.AllaFen.Social_tok and ${#pkgs[@]} libraries: $extra"
