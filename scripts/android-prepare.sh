#!/usr/bin/env bash
# 1) unpack target/aars/*.aar to target/aar/<name>/ and their classes.jar + libs/*.jar into target/classes
# 2) aapt (Debian v1): R.java for app + extra + every AAR package, resources apk target/resources.ap_
# usage: android-prepare.sh BASEDIR TARGETDIR APP_PACKAGE EXTRA_PACKAGES(colon-separated, may be empty)
set -euo pipefail
base=$1; target=$2; pkg=$3; extra=${4:-}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

x() { # extract zip $1 into dir $2
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$(readlink -f "$1")"); fi
}

classes="$target/classes"
mkdir -p "$classes"
for a in "$target"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$target/aar/$n"
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$a" -nt "$d/AndroidManifest.xml" ]; then
    rm -rf "$d"; x "$a" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then x "$j" "$classes"; fi; done
    # aapt v1 cannot read file names with '$' (inline aapt:attr resources extracted by AGP)
    if [ -d "$d/res" ]; then
      find "$d/res" -name '$*' | while read -r f; do mv "$f" "$(dirname "$f")/$(basename "$f" | tr -d '$')"; done
      { grep -rl '/\$' "$d/res" || true; } | xargs -r sed -i 's#\(@[a-z]*/\)\$#\1#g'
      # aapt2-only syntax in values: <id name=".."/> shorthand; format= on android: attrs in declare-styleable
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
        -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g'
      # aapt v1 rejects forward references "@id/x" before x is declared: make them declarations
      find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    fi
  fi
done
rm -rf "$classes/META-INF/MANIFEST.MF"

resargs=(-S "$base/src/main/res")
pkgs=()
[ -n "$extra" ] && pkgs+=("$extra")
for d in "$target"/aar/*/; do
  d=${d%/}
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    pkgs+=("$p")
  fi
done
extra_all=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$target/src-main"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${resargs[@]}" \
  -J "$target/src-main" \
  --custom-package "$pkg" \
  --extra-packages "$extra_all" \
  -F "$target/resources.ap_"
echo "aapt: R.java for $pkg:$extra_all"
