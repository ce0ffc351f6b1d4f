#!/usr/bin/env bash
# usage: aapt-gen.sh BASEDIR BUILDDIR EXTRA_PKGS(colon-separated)
# Unpacks BUILDDIR/aar-files/*.aar to BUILDDIR/aars/NAME/, then runs Debian's aapt once over
# src/main/res + every AAR res/ -> BUILDDIR/generated-sources/r (full R.java for the manifest package,
# a stub R extending it for EXTRA_PKGS and every AAR package; AAPT_FULL_R=1: full copies instead)
# and BUILDDIR/resources.ap_ (binary resources for Robolectric).
set -euo pipefail
BASE=$1; BUILD=$2; EXTRA=${3:-}; AAPT=${AAPT:-aapt}
FRAMEWORK=${AAPT_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$BUILD/aars"
for f in "$BUILD"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$BUILD/aars/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -qo "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
  # aapt2-only shorthand that aapt rejects ("Found tag id where item is expected"): <id name="x"/>
  find "$d" -path '*/res/values*/*.xml' -exec sed -i -E \
    's#<id name="([^"]+)"[[:space:]]*(/>|>[[:space:]]*</id>)#<item type="id" name="\1"/>#g' {} +
done
res=(-S "$BASE/src/main/res")   # first -S wins on duplicates: app resources before AAR ones
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
pkgs=$EXTRA
for d in $(ls -d "$BUILD"/aars/*/ 2>/dev/null | sort); do
  hasres=; [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && { hasres=1; res+=(-S "$d/res"); }
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && assets+=(-A "$d/assets")
  if [ -n "$hasres" ] || [ -s "$d/R.txt" ]; then   # its classes.jar reads <package>.R
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
pkgs=$(echo "$pkgs" | tr ':' '\n' | grep -v '^$' | sort -u | paste -sd: -)
GEN="$BUILD/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
if [ "${AAPT_FULL_R:-0}" = 1 ]; then   # old way: a full copy of R.java per package (~1 MB+ each)
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" -J "$GEN" --extra-packages "$pkgs" -F "$BUILD/resources.ap_"
else
  # one full R.java for the app package; every other package gets a stub R whose nested classes extend
  # the app's (getstatic resolves inherited static fields, so AAR bytecode reading X.R$attr.foo works)
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" -J "$GEN" -F "$BUILD/resources.ap_"
  appR="$GEN/${app//.//}/R.java"
  sed -i 's/public static final class /public static class /' "$appR"
  types=$(sed -n 's/^ *public static class \([A-Za-z_]*\) {.*/\1/p' "$appR")
  for p in $(echo "$pkgs" | tr ':' ' '); do
    [ "$p" = "$app" ] && continue
    mkdir -p "$GEN/${p//.//}"
    { echo "package $p;"; echo "/** Stub: every field is inherited from $app.R (same resource table). */"
      echo "public final class R {"; echo "    private R() {}"
      for t in $types; do echo "    public static final class $t extends $app.R.$t { private $t() {} }"; done
      echo "}"; } > "$GEN/${p//.//}/R.java"
  done
fi
echo "aapt: $(( ${#res[@]} / 2 )) res dirs, R.java for $app + $(echo "$pkgs" | tr ':' '\n' | grep -vxc "$app") extra packages"
