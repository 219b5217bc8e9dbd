#!/bin/sh
# Usage: extract-aar-classes.sh <dir-with-.aar-files> <classes-output-dir> [jar-tool]
# Takes classes.jar out of every AAR in <dir> and unpacks it into <classes-output-dir>.
# Maven puts no AAR on any class path; unpacking the AARs' classes into target/classes
# (main AARs) or target/test-classes (test AARs) puts them on javac's and Surefire's class paths.
# Uses unzip when present (fast), else the JDK's jar tool.
set -eu
aar_dir=$1
out_dir=$2
jar_tool=${3:-jar}
[ -d "$aar_dir" ] || exit 0
mkdir -p "$out_dir"
out_abs=$(cd "$out_dir" && pwd)
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
n=0
for aar in "$aar_dir"/*.aar; do
  [ -e "$aar" ] || continue
  aar_abs=$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")
  name=$(basename "$aar" .aar)
  mkdir -p "$work/$name"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$aar_abs" classes.jar -d "$work/$name" 2>/dev/null || true
    [ -f "$work/$name/classes.jar" ] && unzip -q -o "$work/$name/classes.jar" -d "$out_abs"
  else
    (cd "$work/$name" && "$jar_tool" xf "$aar_abs" classes.jar)
    [ -f "$work/$name/classes.jar" ] && (cd "$out_abs" && "$jar_tool" xf "$work/$name/classes.jar")
  fi
  rm -f "$out_abs/META-INF/MANIFEST.MF"
  [ -f "$work/$name/classes.jar" ] && n=$((n + 1))
done
echo "extract-aar-classes: $n AAR(s) from $aar_dir -> $out_dir"
