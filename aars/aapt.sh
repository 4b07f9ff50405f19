#!/usr/bin/env bash
# Makes R for the app and for every package whose R the code or a library uses, and the resource table
# (target/resources.ap_) that Robolectric loads. Run by the build in generate-sources.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out="$top/target/generated-sources/r"
rm -rf "$out" && mkdir -p "$out"
args=() pkgs="com.pelronia.huihui:com.luck.picture.lib:com.baidu.location"
for dir in "$top"/aars/lib/*/; do
  case "$(basename "$dir")" in support-*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${args[@]}" \
  -A "$top/src/main/assets" --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$top/target/resources.ap_"
