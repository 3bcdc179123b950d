#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the androidx AARs' classes onto the class path and
# runs Debian's aapt over src/main/res and the AARs' res/, writing R classes and the resource apk
# that Robolectric reads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x

# classes.jar (and libs/*.jar) of each AAR
unpack() { # aar dest
  local x=$T/aar-x/$(basename "$1" .aar)
  rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$1" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
  done
  return 0
}
res_args=(); pkgs=()
for a in $T/aars/main/*.aar; do
  unpack "$a" $T/classes
  x=$T/aar-x/$(basename "$a" .aar)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  if [ -d "$x/res" ]; then
    # aapt 1 reads <id name="x"/> in values only as <item type="id" .../>
    find "$x/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$x/res")
  fi
done
for a in $T/aars/test/*.aar; do unpack "$a" $T/test-classes; done

# a tiny package "android" that declares attr lStar (API 31), which the AARs use and API 29 lacks
if [ ! -f $T/extra.apk ]; then
  e=$T/extra-res; mkdir -p $e/res/values
  cat > $e/AndroidManifest.xml <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
  cat > $e/res/values/attrs.xml <<'X'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
X
  aapt package -f -x -M $e/AndroidManifest.xml -S $e/res -F $T/extra.apk
fi

# R packages the code uses, then every AAR's package
extra=com.common.common:com.common.common.interior:com.common.common.baseview:com.common.certification:com.common.privacyv2:com.common.pay:com.common.game
for p in "${pkgs[@]}"; do [ -n "$p" ] && extra="$extra:$p"; done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I $FW -I $T/extra.apk -J $T/generated-sources/r -F $T/app-res.apk \
  --extra-packages "$extra" 2>$T/aapt.log || { grep -v 'beyond type entryCount' $T/aapt.log; exit 1; }
