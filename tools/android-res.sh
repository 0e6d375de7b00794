#!/usr/bin/env bash
# Called by the pom (generate-sources). Unpacks the AARs that maven-dependency-plugin
# copied to target/aar-files (main) and target/test-aar-files (test), puts their
# classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes, then runs
# aapt v1 over the app's and the AARs' res/ folders: R.java for the app package and every
# AAR package (final ids) into target/generated-sources/r, resource table into
# target/resources.ap_, and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
OUT=$(mkdir -p "${2:?build dir}" && cd "$2" && pwd)
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"

pkg_of() { sed -n 's/\(^\|.*[[:space:]]\)package="\([^"]*\)".*/\2/p' "$1" | head -n 1; }

unpack() { # <dir of .aar files> <dir to unpack each into> <class output dir>
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d="$2/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    # aapt v1 rejects aapt2's short form <id name="x"/> (savedstate >= 1.1, lifecycle >= 2.3)
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$3" && "$JAR" xf "$j"); fi
    done
  done
}

unpack "$OUT/aar-files" "$OUT/aars" "$OUT/classes"
unpack "$OUT/test-aar-files" "$OUT/test-aars" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
pkgs=()
for d in "$OUT"/aars/*/; do
  [ -d "$d/res" ] && res_args+=(-S "${d}res")
  p=$(pkg_of "$d/AndroidManifest.xml"); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")

mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(pkg_of "$MANIFEST")
PROPS
