#!/bin/bash
# Build step (run by pom.xml in generate-sources): puts the unpacked AARs' classes on the
# classpath, makes R (and R2) with aapt for the app and every package that imports an R, and
# writes the file through which Robolectric finds the app's resources.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
app_pkg=com.ss.a2is.pro.hud
extra=(com.ss.arison com.ss.berris.res com.ss.berris.resources com.ss.common com.ss.views
       com.ss.resources galvinex.com.common indi.shinado.piping.pipes)
r2=(com.ss.berris.res com.ss.berris.resources)

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S "$root/src/main/res")
# unpack each AAR once; main AARs' classes go to target/classes, test AARs' to target/test-classes
for kind in aars test-aars; do
  for file in "$target/$kind"/*.aar; do
    [ -f "$file" ] || continue
    dir="$target/aar/$(basename "$file" .aar)"
    if [ "$file" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
    fi
    classes="$target/classes"
    if [ "$kind" = test-aars ]; then classes="$target/test-classes"; fi
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
    for lib in "$dir"/libs/*.jar; do
      if [ -f "$lib" ]; then unzip -qo "$lib" -d "$classes"; fi
    done
    if [ "$kind" = aars ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      if [ -n "$pkg" ]; then extra+=("$pkg"); fi
    fi
  done
done
packages=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)

out="$target/generated-sources/r"
rm -rf "$out" && mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$target/resources.ap_" --extra-packages "$packages"

for pkg in "${r2[@]}"; do
  dir="$out/${pkg//.//}"
  sed -e 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=$app_pkg
PROPS
