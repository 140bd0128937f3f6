#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, compiles the
# resources with Debian's aapt into the apk that Robolectric reads, and checks that the ids aapt
# gives the app's resources are the ones the hand-written R.java holds.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$root/target"
aars="$target/aars"
gen="$target/generated-r"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools"
rm -rf "$gen" && mkdir -p "$gen"

resdirs=()
packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  dir="$aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir.tmp"
    # aapt v1 reads neither android:lStar (API 31) nor aapt2's short <id name="x"/>
    grep -rl 'lStar' "$dir.tmp" --include='*.xml' | xargs -r sed -i -e '/<attr name="android:lStar"\/>/d' \
      -e '/<item name="android:lStar">/d' -e 's/ android:lStar="[^"]*"//g' || true
    grep -rl '<id name=' "$dir.tmp" --include='*.xml' | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' || true
    mv "$dir.tmp" "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then resdirs+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

manifest="$root/src/main/AndroidManifest.xml"
aapt package -f --auto-add-overlay --no-version-vectors -M "$manifest" -S "$root/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" -m -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Every id of the hand-written R.java must be the one aapt gave.
appR="$gen/garsanex/promo/ton/R.java"
status=0
while read -r type name value; do
  hex=$(printf '0x%08x' "$value")
  if ! awk -v t="$type" -v l="int $name=$hex;" '/public static final class/ {c=$5} c==t && index($0, l) {f=1} END {exit !f}' "$appR"; then
    echo "R.java: $type.$name=$hex differs from aapt's id (see src/main/res/values/public.xml)" >&2
    status=1
  fi
done < <(awk '/public static final class/ {c=$5} /public static int [a-zA-Z_0-9]* = / && c {gsub(";","",$6); print c, $4, $6}' \
  "$root/src/main/java/garsanex/promo/ton/R.java" | while read -r t n v; do
    grep -q "name=\"${n//_/[._]}\"" "$root/src/main/res/values/public.xml" && echo "$t $n $v"; done)
[ "$status" = 0 ] || exit 1
rm "$appR"

find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn -d "$target/classes" @"$target/r-sources.txt"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=garsanex.promo.ton
EOF
