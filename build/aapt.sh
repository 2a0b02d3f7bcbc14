#!/usr/bin/env bash
# Puts each AAR's classes into target/classes (as an APK bundles its libraries), then makes R.java
# for the app and every other R package the code imports, and the resource package that
# Robolectric loads (through com/android/tools/test_config.properties).
set -eu
pkg=$1; framework=$2
cd "$(dirname "$0")/.."
t=${3:-$PWD/target}
out=$t/generated-sources/r
rm -rf "$out"; mkdir -p "$out" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
pkgs=""
for f in "$t"/aar/*.aar; do
  d=${f%.aar}
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
    for lib in "$d"/libs/*.jar; do [ -f "$lib" ] && unzip -qqo "$lib" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true; done
    touch "$d/.unpacked"
  fi
  # the Braintree drop-in is compiled against only: its resources need support attributes of
  # another version, and nothing in the app's runs opens its screens
  case "$(basename "$d")" in drop-in|braintree) continue ;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=" $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# R packages the code imports; those the first commit holds an R.java for keep theirs.
src=$(ls -d src/main/java stubs 2>/dev/null || true)
own=" $pkg $(find $src -name R.java | xargs -r sed -n 's/^package \(.*\);/\1/p' | tr '\n' ' ')"
pkgs+=" $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' $src | sed -E 's/import (.*)\.R;?/\1/' | tr '\n' ' ')"
pkgs+=" $(grep -rhoE '\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\.(anim|array|attr|bool|color|dimen|drawable|id|integer|layout|mipmap|raw|string|style|styleable|xml)\.' $src | sed -E 's/\.R\.[a-z]+\.$//' | tr '\n' ' ')"
extra=""
for p in $(printf '%s\n' $pkgs | sort -u); do
  case "$own " in *" $p "*) ;; *) extra+="${extra:+:}$p" ;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" -J "$out" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
