#!/usr/bin/env bash
# Build step (generate-sources): opens the AARs that Maven copied into target/aar, puts their classes
# into target/classes, and runs aapt once over the app's and the libraries' resources, making the R
# classes (target/generated-sources/r) and the compiled resources Robolectric reads (resources.ap_).
set -euo pipefail
base=$1; target=$2
aars=$target/aar; out=$target/aar-unpacked
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/robolectric" "$out"
res_args=(); pkgs=(); asset_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null || true
    # aapt (v1) reads <item type="id"> where newer AARs write <id>
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    touch "$dir/.done"
  fi
  # nor a format on a framework attr that a styleable names again (constraintlayout's values)
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="\1"/g' {} +
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case " ${AAPT_SKIP:-} " in *" $name "*) continue;; esac
    res_args+=(-S "$dir/res"); pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "jp.lorsabex.fraud.sdk${pkgs[*]:+:${pkgs[*]}}")
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/robolectric/resources.ap_"
