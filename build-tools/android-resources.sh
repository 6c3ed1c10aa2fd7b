#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpacks every AAR that Maven resolved (lists written by dependency:build-classpath)
#     into target/aar/<main|test>/<artifact>/  (maven-dependency-plugin cannot: plexus-archiver
#     has no "aar" unarchiver);
#  2. extracts each AAR's classes.jar and libs/*.jar into target/classes (main scopes) or
#     target/test-classes (test scope), so javac, surefire and exec see them;
#  3. runs Debian's aapt: R.java for the app package and for every AAR package (same final ids),
#     plus the compiled resource apk target/resources.ap_ that Robolectric loads.
# Usage: android-resources.sh <project.basedir> <project.build.directory>
set -euo pipefail

BASEDIR=$1
TARGET=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$TARGET/aar
GEN_DIR=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
STAMP=$AAR_DIR/.done

for f in "$AAR_DIR/main.path" "$AAR_DIR/test.path"; do
  [ -f "$f" ] || { echo "missing $f: written by dependency:build-classpath in the initialize phase; run via mvn" >&2; exit 1; }
done
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

extract() { # extract <zip> <dest-dir> : unzip if installed, else the JDK's jar tool
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && "${JAVA_HOME:-/usr/lib/jvm/default-java}/bin/jar" xf "$1")
  fi
}

# Up to date? (same AAR lists, manifest and res/ not newer than the outputs)
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN_DIR" ] && [ -f "$TARGET/classes/.aar-classes" ] \
   && [ -f "$TARGET/test-classes/.aar-classes" ] \
   && [ -z "$(find "$MANIFEST" "$RES" "$ASSETS" "$AAR_DIR/main.path" "$AAR_DIR/test.path" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-resources: up to date"
  exit 0
fi

res_args=(-S "$RES")          # app first: with aapt's -S, the first directory wins on a clash
asset_args=()
[ -d "$ASSETS" ] && asset_args+=(-A "$ASSETS")
packages=()
for scope in main test; do
  classes=$TARGET/classes; [ $scope = test ] && classes=$TARGET/test-classes
  mkdir -p "$classes"
  rm -rf "${AAR_DIR:?}/$scope"
  list=$(cat "$AAR_DIR/$scope.path" 2>/dev/null || true)
  IFS=':' read -r -a aars <<< "$list"
  n=0
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1))   # numbered: artifactIds repeat across groups (android.arch.core:runtime, android.arch.lifecycle:runtime)
    dir=$AAR_DIR/$scope/$(printf '%02d' $n)-$(basename "$aar" .aar)
    extract "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$classes"
    done
    [ $scope = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
      asset_args+=(-A "$dir/assets")
    fi
    # AARs ship R.txt instead of R.class: every library with a non-empty R.txt reads ids from
    # an R class in its own package, so aapt must write one (--extra-packages).
    if [ -s "$dir/R.txt" ]; then
      pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
  touch "$classes/.aar-classes"
done

extra_args=()
if [ ${#packages[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi
rm -rf "$GEN_DIR" && mkdir -p "$GEN_DIR"
rm -f "$APK"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK_RES" \
  -J "$GEN_DIR" \
  --output-text-symbols "$TARGET" \
  ${extra_args[@]+"${extra_args[@]}"} \
  -F "$APK"
# The <permission> makes aapt write Manifest.java too: the app keeps its own copy of that class.
rm -f "$GEN_DIR/com/fentazo/auctions/Manifest.java"
touch "$STAMP"
echo "android-resources: $((${#res_args[@]} / 2)) res dirs; R for the app + ${#packages[@]} AAR packages; $APK"
