#!/usr/bin/env bash
# Installs what the build needs and Maven can't put on a class path: Debian's aapt and framework resources,
# and the Android libraries that are served only as AARs, unpacked into aars/lib/<name>/.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mvn -q -B -f "$here/pom.xml" package
for aar in "$here"/lib/*.aar; do
  dir="${aar%.aar}"
  [ -f "$dir/.unpacked" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # aapt v1 rejects <id name="x"/> in values files
  [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
  [ -f "$dir/classes.jar" ] || (cd "$dir" && mkdir -p empty && jar cf classes.jar -C empty .)
  touch "$dir/.unpacked"
done
