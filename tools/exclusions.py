#!/usr/bin/env python3
"""Recomputes the exclusion list in pom.xml: files that do not compile yet.

Compiles src/main/java (less the files already found failing), stubs/ and the generated R with
javac until no error is left, then writes the failing files between the markers in pom.xml.
Needs `mvn generate-sources` and `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`
to have run. A file is put back on the list only if it fails to compile.
"""
import os, re, subprocess, sys, glob

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
cp = ":".join([open("target/cp.txt").read().strip()] + sorted(glob.glob("target/aar-x/*/classes.jar")))
def java_files(d):
    out = []
    for dp, dn, fn in os.walk(d):
        out += [os.path.join(dp, f) for f in fn if f.endswith(".java")]
    return sorted(out)
roots = ["src/main/java/", "stubs/android/", "stubs/server/"]
main = [f for r in roots for f in java_files(r[:-1])]
extra = java_files("target/generated-sources/r")
excluded = set()
err_re = re.compile(r"^(\S+\.java):\d+: error:", re.M)
while True:
    files = [f for f in main if f not in excluded] + extra
    with open("target/javac-files.txt", "w") as fh:
        fh.write("\n".join(files))
    r = subprocess.run(["javac", "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "--release", "17",
                        "-encoding", "UTF-8", "-cp", cp, "-d", "target/exclusions-out", "@target/javac-files.txt"],
                       capture_output=True, text=True)
    bad = set(os.path.normpath(m) for m in err_re.findall(r.stderr))
    if r.returncode == 0:
        break
    bad_main = {f for f in bad if not f.startswith("target/")}
    other = bad - bad_main
    if other:
        sys.stderr.write(r.stderr[-5000:])
        sys.exit("errors outside src/main/java: " + ", ".join(sorted(other)))
    if not bad_main:
        sys.stderr.write(r.stderr[-5000:])
        sys.exit("javac failed without file errors")
    excluded |= bad_main
    print(f"round: {len(bad_main)} failing, {len(excluded)} excluded", file=sys.stderr)
pom = open("pom.xml").read()
def rel(f):
    return next(f[len(r):] for r in roots if f.startswith(r))
lines = "".join("            <exclude>" + rel(f).replace("$", "?") + "</exclude>\n" for f in sorted(excluded))
pom = re.sub(r"(<!-- exclusions:begin -->\n).*?(<!-- exclusions:end -->)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(excluded)} of {len(main)} files excluded")
