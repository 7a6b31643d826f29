#!/usr/bin/env bash
# Android resource step, run by exec-maven-plugin in generate-sources (or by hand:
#   bash android-res.sh . target   after   mvn dependency:copy-dependencies ...).
# In : target/aar/*.aar  (maven-dependency-plugin copy-dependencies, groupId prepended)
# Out: target/generated-sources/r/**/R.java  app + library R classes (same ids as the apk)
#      target/resources.ap_                  compiled res + assets + manifest, for Robolectric
#      target/classes/**                     classes.jar of each com.android.support AAR
#      target/test-classes/**                classes.jar of the other (test-only) AARs
#      target/test-classes/com/android/tools/test_config.properties
#      target/generated-res/raw/NAME.db          from src/main/sql/NAME.sql (sqlite3)
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v sqlite3 >/dev/null || { echo "sqlite3 missing: apt-get install -y sqlite3" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# nothing changed since the last run: keep R.java untouched so javac has nothing to recompile
CONFIG=$OUT/test-classes/com/android/tools/test_config.properties
if [ -f "$OUT/resources.ap_" ] && [ -f "$CONFIG" ] && [ -z "$(find "$MANIFEST" "$BASE/src/main/res" \
     "$BASE/src/main/assets" "$BASE/src/main/sql" "$OUT/aar" "$0" -newer "$OUT/resources.ap_" 2>/dev/null | head -n1)" ]; then
  echo "android-res: up to date"; exit 0
fi

rm -rf "$OUT/aar-x" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar-x" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes/com/android/tools"

res=(-S "$BASE/src/main/res")   # first -S wins on conflicts: the app overrides libraries
pkgs=()
for aar in "$OUT"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$OUT/aar-x/$name
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $name in
    com.android.support.*) dest=$OUT/classes ;;        # compile + test class path
    *)                     dest=$OUT/test-classes ;;   # androidx.test:monitor etc.: tests only
  esac
  [ -f "$dir/classes.jar" ] && (cd "$dest" && jar xf "$dir/classes.jar")
  if [ "$dest" = "$OUT/classes" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf "$OUT/classes/META-INF" "$OUT/test-classes/META-INF/MANIFEST.MF"

if [ -d "$BASE/src/main/sql" ]; then   # res/raw/NAME.db generated from src/main/sql/NAME.sql
  rm -rf "$OUT/generated-res" && mkdir -p "$OUT/generated-res/raw"
  for sql in "$BASE"/src/main/sql/*.sql; do
    sqlite3 "$OUT/generated-res/raw/$(basename "$sql" .sql).db" < "$sql"
  done
  res+=(-S "$OUT/generated-res")
fi

extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_" \
  "${extra[@]}"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
cat > "$CONFIG" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$pkg
EOF
echo "android-res: R.java for $pkg ${pkgs[*]}; $(basename "$OUT")/resources.ap_ $(stat -c %s "$OUT/resources.ap_") bytes"
