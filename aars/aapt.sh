#!/usr/bin/env bash
# Makes R for the app and for every package whose R the code or a library uses, and the resource table
# (target/resources.ap_) that Robolectric loads. Run by the build in generate-sources.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out="$top/target/generated-sources/r"
rm -rf "$out" "$top/target/assets" && mkdir -p "$out" "$top/target/assets"
cp -r "$top/src/main/assets/." "$top/target/assets/"
python3 -c 'import sqlite3, sys; sqlite3.connect(sys.argv[2]).executescript(open(sys.argv[1], encoding="utf-8").read())' \
  "$top/src/main/db/shxd.sql" "$top/target/assets/shxd.sqlite"
args=() pkgs="com.pelronia.huihui:com.luck.picture.lib:com.baidu.location"
for dir in "$top"/aars/lib/*/; do
  case "$(basename "$dir")" in support-*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${args[@]}" \
  -A "$top/target/assets" --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$top/target/resources.ap_"
