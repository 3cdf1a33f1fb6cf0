#!/bin/sh
# Build step (run by maven-antrun-plugin in generate-sources): unpacks each AAR that
# maven-dependency-plugin copied to target/aar, puts its classes into target/classes, and makes
# R (target/generated-sources/r) and target/resources.ap_ with Debian's aapt from
# src/main/AndroidManifest.xml, src/main/res and the AARs' own resources.
set -e
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aar/$name.aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd $T/classes && jar xf "../aar-x/$name/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    RES="$RES -S $dir/res"
    PKGS="$PKGS${PKGS:+:}$pkg"
  fi
done
rm -rf $T/classes/META-INF
EXTRA=""
[ -n "$PKGS" ] && EXTRA="--extra-packages $PKGS"
aapt package -f -m --auto-add-overlay $EXTRA -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  $RES -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
